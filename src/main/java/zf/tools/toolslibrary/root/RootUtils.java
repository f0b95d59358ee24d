/*
 * Runs commands in a root shell started with su, in two ways. The shared instance starts one su
 * process when it is constructed. command writes lines to that process's stdin, a background
 * thread started by cmdStart reads and discards its output, and cmdClose sends exit and destroys
 * the process. Nothing restarts the shell afterwards, so commands must come before cmdClose. The
 * static RootCommand methods start a fresh su for each call instead. Each writes its commands and
 * a final exit, logs all output, waits for the shell to end, and returns true unless an exception
 * was thrown.
 */
package zf.tools.toolslibrary.root;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Holds one long-lived su shell that takes commands over stdin; run drains its output.
 */
public class RootUtils implements Runnable {

    /**
     * Built during class initialization, so the first use of the class starts su, including a call
     * to the static RootCommand methods.
     */
    protected static RootUtils instance = new RootUtils();
    protected Process process = null;
    protected DataOutputStream os = null;

    public boolean isRun = false;

    protected RootUtils() {
        cmdStart();
    }

    public static RootUtils getInstance() {
        return instance;
    }

    protected void cmdStart() {
        try {
            // Merging stderr into stdout lets the single reading thread in run consume both
            // streams.
            process = new ProcessBuilder("su").redirectErrorStream(true).start();
            os = new DataOutputStream(process.getOutputStream());
            os.flush();
            new Thread(this).start();
        } catch (IOException e) {
            // If su cannot start, process and os stay null.
            e.printStackTrace();
        }
    }

    /**
     * Synchronizing on the instance stops one caller's line from interleaving with another
     * caller's commandSync. command itself takes no lock.
     */
    public synchronized void commandSync(String cmdStr) {
        command(cmdStr);
    }

    public void command(String cmdStr) {
        try {
            os.writeBytes(cmdStr + "\n");
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * exit is written before stdin closes so the shell can end by itself. The finally block still
     * closes the stream and destroys the process when the write fails.
     */
    public void cmdClose() {
        try {
            os.writeBytes("exit\n");
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(os != null){
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            process.destroy();
        }
    }

    /**
     * Reads the shell's output until it ends, so a command that prints much cannot block it.
     */
    @Override
    public void run() {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // The loop ends when the shell exits and its output closes, which also ends the
            // thread.
            while (br.readLine() != null) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * All listed commands go to one su process, one per line. The trailing exit ends the shell, so
     * readLine eventually returns null. The exit value from waitFor is not checked, so true means
     * only that nothing threw.
     */
    public static boolean RootCommand(ArrayList<String> command) {
        Process process = null;
        DataOutputStream os = null;

        try {
            process = new ProcessBuilder("su").redirectErrorStream(true).start();
            os = new DataOutputStream(process.getOutputStream());
            for (String tmpmd : command) {
                os.writeBytes(tmpmd + "\n");
            }
            os.writeBytes("exit\n");
            os.flush();
            // Output, errors included, is read while the shell runs, so it cannot fill the pipe.
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = br.readLine()) != null) {
                Log.i("test", line);
            }
            br.close();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        Log.i("test", "Root SUC ");
        return true;
    }

    public static boolean RootCommand(String command) {
        Process process = null;
        DataOutputStream os = null;

        try {
            // Here stderr is not merged, so stdout and stderr are read as separate streams, all of
            // stdout before stderr.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());

            os.writeBytes(command + "\n");

            os.writeBytes("exit\n");
            os.flush();

            BufferedReader brIs = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader brEs = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = null;
            while ((line = brIs.readLine()) != null) {
                Log.i("IS", line);
            }
            while ((line = brEs.readLine()) != null) {
                Log.i("ES", line);
            }
            brIs.close();
            brEs.close();
            // Waited for only once the output is read, so a long output cannot fill the pipe.
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return true;
    }

}
