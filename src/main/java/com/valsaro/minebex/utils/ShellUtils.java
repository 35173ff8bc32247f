/*
 * Runs shell command lines by starting one sh process, writing each command to its standard input,
 * then writing exit, and waiting for the process to end. It returns the process's standard output
 * as a list of lines. runCommand wraps a single command in an array and passes it to runCommands.
 */
package com.valsaro.minebex.utils;

import com.valsaro.android.nuwa.Hack;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ShellUtils {

	public static final String TAG = ShellUtils.class.getSimpleName();

	public ShellUtils() {
		// 仅为引用Hack类，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static List<String> runCommand(String command) {
		return runCommands(new String[] { command });
	}

	public static List<String> runCommands(String[] commands) {
		// Returns null, not an empty list, for null or empty input, so callers must check for
		// null.
		if (commands == null || commands.length == 0) {
			return null;
		}
		List<String> result = new ArrayList<String>();
		LogUtils.info(TAG, "execute command start : " + commands);
		// All commands run in the same shell session, so a state change such as a cd carries over
		// to the commands after it.
		String[] cmd = { "sh" };
		Process process = null;
		DataOutputStream dos = null;
		BufferedReader stdout = null;
		BufferedReader stderr = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
			dos = new DataOutputStream(process.getOutputStream());
			for (String command : commands) {
				// Null entries are skipped, and the other commands still run.
				if (command != null) {
					dos.write(command.getBytes());
					dos.writeBytes("\n");
					dos.flush();
				}
			}

			// Without exit, sh would keep waiting for input and waitFor would not return.
			dos.writeBytes("exit\n");
			dos.flush();
			process.waitFor();

			StringBuilder sb = new StringBuilder();

			stdout = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			stderr = new BufferedReader(new InputStreamReader(
					process.getErrorStream()));

			String line = null;
			// Each line of standard output becomes one list entry; error output is read into sb
			// and is not part of the result.
			while ((line = stdout.readLine()) != null) {
				result.add(line);
			}

			while ((line = stderr.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (stdout != null) {
					stdout.close();
				}
				if (stderr != null) {
					stderr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The process is destroyed after its streams are closed, even when an exception was
			// caught.
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

}
