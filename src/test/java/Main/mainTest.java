/*
 * Tests run Main.main in a child JVM against a temporary directory passed as WINDOWS_DRIVES, and
 * check where it copies the DLL, the jars and the policy file. Each test has run create only the
 * folders it needs and set the architecture variables, then checks the captured output and uses
 * assertCopied to compare each copy byte for byte with the file under Files.
 */
package Main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.*;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class mainTest {

	static final String SYSWOW64 = "c/Windows/SysWOW64";
	static final String SYSTEM32 = "c/Windows/System32";
	static final String JRE = "c/Program Files/Java/jre8";

	@TempDir
	Path drives;

	@Test
	void dllGoesToSysWOW64On64BitWindows() throws Exception {
		String output = run("AMD64", null, SYSWOW64, SYSTEM32);
		assertTrue(output.contains("REAL ARCHITECTURE : 64"));
		// the JRE's folders are missing, so its copies fail and say so
		assertTrue(output.contains("lib\\security\\\" failed, exit code : 1"), output);
		assertCopied("pkcs11wrapper.dll", SYSWOW64);
		assertFalse(Files.exists(drives.resolve(SYSTEM32).resolve("pkcs11wrapper.dll")));
	}

	@Test
	void dllGoesToSystem32On32BitWindows() throws Exception {
		assertTrue(run("x86", null, SYSWOW64, SYSTEM32).contains("REAL ARCHITECTURE : 32"));
		assertCopied("pkcs11wrapper.dll", SYSTEM32);
		assertFalse(Files.exists(drives.resolve(SYSWOW64).resolve("pkcs11wrapper.dll")));
	}

	@Test
	void dllGoesToSysWOW64For32BitJavaOn64BitWindows() throws Exception {
		// The child reports 64 here because PROCESSOR_ARCHITEW6432 is AMD64, even though
		// PROCESSOR_ARCHITECTURE is x86.
		assertTrue(run("x86", "AMD64", SYSWOW64, SYSTEM32).contains("REAL ARCHITECTURE : 64"));
		assertCopied("pkcs11wrapper.dll", SYSWOW64);
	}

	@Test
	void jarsAndPolicyGoToTheJre() throws Exception {
		run("AMD64", null, JRE + "/lib/ext", JRE + "/lib/security");
		assertCopied("bcpkix-jdk15on-1.47.jar", JRE + "/lib/ext");
		assertCopied("bcprov-jdk15on-1.47.jar", JRE + "/lib/ext");
		assertCopied("commons-io-1.3.2.jar", JRE + "/lib/ext");
		assertCopied("java.policy", JRE + "/lib/security");
	}

	// runs the installer as the README does, on a drive c: that holds only the given folders
	String run(String arch, String wow64Arch, String... folders) throws Exception {
		// Refreshes Files/pkcs11wrapper.dll from stubs before each run, so assertCopied compares
		// against that copy.
		Files.copy(Paths.get("stubs", "pkcs11wrapper.dll"), Paths.get("Files", "pkcs11wrapper.dll"),
				StandardCopyOption.REPLACE_EXISTING);
		for (String folder : folders) {
			Files.createDirectories(drives.resolve(folder));
		}
		Path output = drives.resolve("output.txt");
		// The child JVM uses the same classpath, but java.home is set to a Windows-style JRE path.
		ProcessBuilder builder = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "-Djava.home=c:\\Program Files\\Java\\jre8",
				"-Djdk.lang.Process.launchMechanism=FORK", "Main.main");
		builder.redirectErrorStream(true).redirectOutput(output.toFile());
		Map<String, String> env = builder.environment();
		// The stubs directory goes first on PATH, so commands found there win over the system
		// ones.
		env.put("PATH", Paths.get("stubs").toAbsolutePath() + File.pathSeparator + env.get("PATH"));
		env.put("WINDOWS_DRIVES", drives.toString());
		env.put("PROCESSOR_ARCHITECTURE", arch);
		// The inherited value is removed first, so the child sees PROCESSOR_ARCHITEW6432 only when
		// the test passes wow64Arch.
		env.remove("PROCESSOR_ARCHITEW6432");
		if (wow64Arch != null) {
			env.put("PROCESSOR_ARCHITEW6432", wow64Arch);
		}
		// The test fails if the child has not exited within 60 seconds; its exit code is not
		// checked.
		assertTrue(builder.start().waitFor(60, TimeUnit.SECONDS));
		return new String(Files.readAllBytes(output), "UTF-8");
	}

	void assertCopied(String fileName, String folder) throws Exception {
		Path copy = drives.resolve(folder).resolve(fileName);
		assertTrue(Files.exists(copy), copy + " is missing");
		assertArrayEquals(Files.readAllBytes(Paths.get("Files", fileName)), Files.readAllBytes(copy));
	}
}
