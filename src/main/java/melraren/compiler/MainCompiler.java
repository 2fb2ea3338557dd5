/*
 * Contract for compiling one source file, given as a File.
 */
package melraren.compiler;

import java.io.File;

interface MainCompiler
{
	void compileClass(File clFile);
}
