/*
 * Runs shell commands by starting an "sh" process, writing the commands to its standard input and
 * collecting its standard output, and reads Android system properties through reflection.
 * execCommand wraps one command in the array form that execCommands takes, and that method returns
 * output lines as a list; execCommandOutput returns the output as a single string. Exceptions are
 * caught inside each method: the list method then returns the lines gathered so far, and the
 * string methods return null. Streams are closed and the process is destroyed in finally blocks.
 */
package com.valsaro.minebex.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ShellExecutor {
    private static String TAG = "x";

    /**
     * Private constructor, since the class has only static members.
     */
    private ShellExecutor() {
    }

    /**
     * 执行linux命令
     *
     * @param command 要执行的命令
     * @return 返回执行结果
     */
    public static List<String> execCommand(String command) {
        return execCommands(new String[]{command});
    }


    /**
     * 执行linux命令
     *
     * @param commands 要执行的命令
     * @return 返回执行结果
     */
    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "SameParameterValue"})
    private static List<String> execCommands(String[] commands) {
        if (commands == null || commands.length == 0) {
            // A null or empty array returns null rather than a list. execCommand always passes a
            // one-element array, so it never takes this path.
            return null;
        }
        List<String> retList = new ArrayList<String>();
        DataOutputStream outputStream = null;
        BufferedReader retStdReader = null;
        BufferedReader retErrReader = null;
        Process process = null;
        Logger.debug(TAG, "execute command start : " + commands);

        try {
            process = Runtime.getRuntime().exec("sh");
            outputStream = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so execCommand(null) still starts a shell and sends
                // only the exit line.
                if (command == null) continue;

                outputStream.write(command.getBytes());
                outputStream.writeBytes("\n");
                outputStream.flush();
            }

            // The trailing exit makes the shell terminate after the commands, which lets waitFor
            // return.
            outputStream.writeBytes("exit\n");
            outputStream.flush();
            process.waitFor();

            StringBuilder errMsg = new StringBuilder();

            String line;

            retStdReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            retErrReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            while ((line = retStdReader.readLine()) != null) {
                retList.add(line);
            }

            // Error lines are joined without separators into errMsg, which is not returned, so
            // callers see only standard output.
            while ((line = retErrReader.readLine()) != null) {
                errMsg.append(line);
            }

        } catch (IOException ex) {
            ex.printStackTrace();

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

                if (retStdReader != null) {
                    retStdReader.close();
                }

                if (retErrReader != null) {
                    retErrReader.close();
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // destroy sits outside the close try, so it still runs when closing a stream throws.
            if (process != null) {
                process.destroy();
            }
        }
        return retList;
    }


    /**
     * 读取系统属性
     *
     * @param key 要读取的key值
     * @return 返回key对应的值
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is not in the public SDK, so it is looked up by name. Any
            // Throwable, such as a missing class or method, falls through to the null return.
            Class Sp = Class.forName("android.os.SystemProperties");
            return (String) Sp.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            //do nothing
        }

        return null;
    }

    /**
     * 执行Shell命令
     *
     * @param command 要执行的命令
     * @return 执行所得到的输出
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static String execCommandOutput(String command) {
        Process p = null;
        BufferedOutputStream outStream = null;
        BufferedInputStream inputStream = null;
        try {
            p = Runtime.getRuntime().exec("sh");
            outStream = new BufferedOutputStream(p.getOutputStream());
            inputStream = new BufferedInputStream(p.getInputStream());
            outStream.write(command.getBytes());
            outStream.write('\n');
            outStream.flush();
            // Closing the shell's input after the single command makes it see end of input and
            // exit, since no exit line is sent.
            outStream.close();
            p.waitFor();
            // finally still runs after this return, closing both streams and destroying the
            // process.
            return readStreamToString(inputStream);
        } catch (Exception e) {
            //ignore
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (p != null) {
                p.destroy();
            }
        }

        return null;
    }

    /**
     * 将输入流转换为字符串
     *
     * @param stream 要转换的流
     * @return 转换后的String
     */
    private static String readStreamToString(BufferedInputStream stream) {
        if (stream == null) {
            return "";
        }

        final int bufferSize = 512;
        byte[] tmpByteContainer = new byte[bufferSize];
        StringBuilder res = new StringBuilder();

        int bytesTransfered;

        try {
            // stops after the first read that does not fill the whole buffer
            do {
                bytesTransfered = stream.read(tmpByteContainer);
                if (bytesTransfered > 0) {
                    // Each chunk is decoded on its own with the platform default charset.
                    res.append(new String(tmpByteContainer, 0, bytesTransfered));
                }
            } while (bytesTransfered >= bufferSize);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return res.toString();
    }
}
