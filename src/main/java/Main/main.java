package Main;

public class main {

	public static void main(String[] args) throws Exception {

		installToWindowsPath();
		installToJavaPath();
	}

	static void installToWindowsPath() {
		/*--------------------------------------------Copy dll from Files to WINDOWS folder--------------------------------------------*/

		String realArch;

		// first check if the OS is 32 bit or 64 bit.

		String arch = System.getenv("PROCESSOR_ARCHITECTURE");
		String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");

		// PROCESSOR_ARCHITECTURE must be set, or this throws NullPointerException.
		// PROCESSOR_ARCHITEW6432 is set only for a 32-bit process on 64-bit Windows, so a 32-bit
		// JVM there still yields "64".
		realArch = arch.endsWith("64") || wow64Arch != null && wow64Arch.endsWith("64") ? "64"
				: "32";

		System.out.println("PROCESSOR_ARCHITECTURE : " + arch);
		System.out.println("PROCESSOR_ARCHITEW6432 : " + wow64Arch);
		System.out.println("REAL ARCHITECTURE : " + realArch);

		String fileName = "pkcs11wrapper.dll";
		// The path is relative to the working directory, so this must be started from the folder
		// containing Files.
		String source = ".\\Files\\" + fileName;
		String destination = "";
		/*
		 * Windows OS destinations:
		 * 64 bit : c:\Windows\SysWOW64\
		 * 32 bit : c:\Windows\System32\
		 */
		if (realArch.equalsIgnoreCase("64")) {
			// On 64-bit Windows, SysWOW64 is the system folder for 32-bit binaries.
			destination = "c:\\Windows\\SysWOW64\\";
		}

		else if (realArch.equalsIgnoreCase("32")) {
			destination = "c:\\Windows\\System32\\";
		}

		System.out.println("Source : " + source);
		System.out.println("Destination : " + destination);

		// Quotes keep paths with spaces intact. /Y overwrites without a prompt, which would
		// otherwise wait on input nothing supplies.
		String cmdToRun = "copy /Y " + "\"" + source + "\" " + "\"" + destination + "\"";
		// copy is a cmd built-in, not a program, so it must run through cmd /c.
		String[] command = { "cmd", "/c", cmdToRun };
		/* now wrap the Runtime class in a try catch block */
		try {
			// A failure is only printed, so the Java install step still runs afterwards.
			executeCMD(command);
		} catch (Exception e) {

			e.printStackTrace();
		}
		/*
		 * ------------------------------------------Copy dll from Files to WINDOWS folder--------------------------------------------
		 */
	}

	static void installToJavaPath() {
		// find where the java is installed
		String javaRoot = System.getProperty("java.home");

		/*---------------------------copy Files to ext folder---------------------1---------------*/

		String fileName = "bcpkix-jdk15on-1.47.jar";
		String source = ".\\Files\\" + fileName;
		String destination = javaRoot + "\\lib\\ext\\";

		System.out.println("Source : " + source);
		System.out.println("Destination : " + destination);

		String cmdToRun = "copy /Y " + "\"" + source + "\" " + "\"" + destination + "\"";
		String[] command = { "cmd", "/c", cmdToRun };
		/* now wrap the Runtime class in a try catch block */
		try {
			executeCMD(command);
		} catch (Exception e) {

			e.printStackTrace();
		}

		/*---------------------------copy Files to ext folder---------------------end---------------*/

		/*---------------------------copy Files to ext folder---------------------2---------------*/

		fileName = "bcprov-jdk15on-1.47.jar";
		source = ".\\Files\\" + fileName;
		destination = javaRoot + "\\lib\\ext\\";

		System.out.println("Source : " + source);
		System.out.println("Destination : " + destination);

		cmdToRun = "copy /Y " + "\"" + source + "\" " + "\"" + destination + "\"";
		command = new String[] { "cmd", "/c", cmdToRun };
		/* now wrap the Runtime class in a try catch block */
		try {
			executeCMD(command);
		} catch (Exception e) {

			e.printStackTrace();
		}

		/*---------------------------copy Files to ext folder---------------------end---------------*/

		/*---------------------------copy Files to ext folder---------------------3---------------*/

		fileName = "commons-io-1.3.2.jar";
		source = ".\\Files\\" + fileName;
		destination = javaRoot + "\\lib\\ext\\";

		System.out.println("Source : " + source);
		System.out.println("Destination : " + destination);

		cmdToRun = "copy /Y " + "\"" + source + "\" " + "\"" + destination + "\"";
		command = new String[] { "cmd", "/c", cmdToRun };
		/* now wrap the Runtime class in a try catch block */
		try {
			executeCMD(command);
		} catch (Exception e) {

			e.printStackTrace();
		}

		/*---------------------------copy Files to ext folder---------------------end---------------*/

		/*---------------------------copy Files to security folder----------------4---------------*/

		fileName = "java.policy";

		source = ".\\Files\\" + fileName;
		// This replaces the JRE's existing java.policy.
		destination = javaRoot + "\\lib\\security\\";

		System.out.println("Source : " + source);
		System.out.println("Destination : " + destination);

		cmdToRun = "copy /Y " + "\"" + source + "\" " + "\"" + destination + "\"";
		command = new String[] { "cmd", "/c", cmdToRun };
		/* now wrap the Runtime class in a try catch block */
		try {
			executeCMD(command);
		} catch (Exception e) {

			e.printStackTrace();
		}

		/*---------------------------copy Files to security folder----------------end---------------*/
	}

	static void executeCMD(String[] command) throws Exception {
		Runtime rt = Runtime.getRuntime();
		// Blocks until cmd exits. A nonzero exit code means the copy failed.
		int exitCode = rt.exec(command).waitFor();
		if (exitCode != 0) {
			// command[2] is the copy command text, so callers must pass the three-part cmd array.
			throw new Exception(command[2] + " failed, exit code : " + exitCode);
		}
	}
}
