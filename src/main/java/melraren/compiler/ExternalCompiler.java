package melraren.compiler;

import java.io.File;
import java.io.IOException;

import melraren.execution.StreamPipe;

class ExternalCompiler implements MainCompiler
{
	MelrarenCompilerOutput outStream;
	ExternalCompiler(MelrarenCompilerOutput outStream) 
	{
		super();
		this.outStream = outStream;
	}

	// compiles the class :
	public void compileClass(File clFile)
	{
		Process p = null;
		Runtime runtime = Runtime.getRuntime();
		try 
		{
		 // Runtime.exec(String) splits the command on whitespace, so the configured path may carry
		 // options such as -g. A file path containing spaces becomes separate arguments.
		 p = runtime.exec(CompilerOptions.getExternalCompilerPath() 
				 + " " + clFile.toString()) ;
		} catch (IOException e)
		{
			outStream.topLevelError("Cannot start external compiler: " + e);
			return;
		}
		
		StreamPipe out = new StreamPipe(outStream, p.getInputStream(),
						false);
		StreamPipe err = new StreamPipe(outStream, p.getErrorStream(),
						false);
		// stderr is drained on its own thread, priority at least 1, while stdout is read here;
		// reading both keeps the process from blocking on a full pipe. The method returns when
		// both have ended, so a compiler's messages on stderr come before what follows them.
		Thread thr = new Thread(err);
		thr.setPriority(Math.max(Thread.currentThread().getPriority()-2, 
					 1));
		thr.start();
		out.run();
		try
		{
			thr.join();
		} catch (InterruptedException e)
		{
		}
	}
}
