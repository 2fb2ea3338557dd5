/*
 * Adapts the javac Main class to MainCompiler, compiling one source file per call, with -g added
 * when the options ask for it.
 */
package melraren.compiler;

import java.io.File;

import sun.tools.javac.Main;

/**
 * The same MelrarenCompilerOutput serves as the compiler's stream and as the sink for output() and
 * error() messages.
 */
class MelrarenCompilerMain extends Main implements MainCompiler {
	protected MelrarenCompilerOutput out;
	
	public void output (String s) {
		out.topLevelOutput (s);
	}

	
	MelrarenCompilerMain (MelrarenCompilerOutput s) {
		super(s, "javac");
		this.out = s;
	}
	
	public void error(String s) {
		out.topLevelError(s);
	}

	public void compileClass(File source) {
		String[] 	params = null;
		if (CompilerOptions.getUseGparam()) {
			params = new String[2];
			params [0] = "-g";
			params [1] = source.toString();
			output ("Compiling: " + params[0] + " " + params[1]);
		} else {
			params = new String[1];
			params [0] = source.toString();
			output ("Compiling: " + params[0]);
		}
		super.compile (params);
		// topLevelOutput resets the error parser and flushes any partial line, so the next file's
		// output starts clean.
		output("\n");
	}	
}
