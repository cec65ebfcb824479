// Stand-in for the speech SDK's recogniser (not served). It "hears" the text file that InFileStream
// names (UTF-8, one utterance a line; blank lines are skipped) from its first line: each line is
// reported as a partial and then a final result, one line every GAP ms. A line "!error N desc" is
// reported as recognition error N and ends hearing. No file, or an empty one, ends with error 6
// (speech timeout), as silence does.
package com.baidu.aip.asrwakeup3.core.recog;

import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.inputstream.InFileStream;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MyRecognizer {
    /** From start to the first line, from a partial to its final result, and from line to line. */
    public static final long FIRST_DELAY = 1000;
    public static final long FINAL_DELAY = 500;
    public static final long GAP = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRecogListener listener;
    private final List<String> lines = new ArrayList<>();

    public MyRecognizer(IRecogListener listener) {
        this.listener = listener;
    }

    public void start() {
        lines.clear();
        String filename = InFileStream.getFilename();
        if (filename != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        lines.add(line.trim());
                    }
                }
            } catch (IOException e) {
                lines.clear();
            }
        }
        if (lines.isEmpty()) {
            lines.add("!error 6 speech timeout");
        }
        hear(0, FIRST_DELAY);
    }

    private void hear(final int index, long delay) {
        if (index >= lines.size()) {
            return;
        }
        final String line = lines.get(index);
        handler.postDelayed(() -> {
            if (line.startsWith("!error")) {
                String[] parts = line.substring(6).trim().split("\\s+", 2);
                listener.onAsrFinishError(Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : "error");
                return;
            }
            listener.onAsrPartialResult(line);
            handler.postDelayed(() -> listener.onAsrFinalResult(line), FINAL_DELAY);
            hear(index + 1, GAP);
        }, delay);
    }

    /** Stops hearing: nothing more is reported. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
