/*
 * Checks that OCR of a file path reports an IOException both when no service is running and when a
 * stub OCR server rejects the input. recognizePath returns an asynchronous result, which the await
 * helper from ScannerJobsTest waits on before its error is asserted. The stub server is stopped
 * after the test.
 */
package com.priverel.smart.scan.ocr;

import static com.priverel.smart.scan.activity.ScannerJobsTest.await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubs.server.OcrServer;

@RunWith(RobolectricTestRunner.class)
public class OcrRecognizerTest {
    /**
     * Set only once a test starts the stub, so tearDown skips stop when none was started.
     */
    OcrServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void otherErrorsAndNoServiceAreIoFailures() throws Exception {
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.jpg");
        // The file holds text rather than image data, so the service never receives a valid
        // picture.
        Files.write(note.toPath(), "not a picture".getBytes("UTF-8"));
        // No server is running yet, so this is the no-service failure.
        await(OcrRecognizer.recognizePath(note.getPath())).assertError(IOException.class);
        // Starts the stub OCR service on a fixed port; tearDown stops it.
        server = OcrServer.start(18080, "local-ocr-token");
        // With the service up, the bad picture yields an IOException whose message is exactly
        // 'recognition failed'.
        await(OcrRecognizer.recognizePath(note.getPath()))
                .assertError(e -> e instanceof IOException && e.getMessage().equals("recognition failed"));
    }
}
