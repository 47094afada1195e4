package com.priverel.smart.scan.ocr;

import static com.priverel.smart.scan.activity.ScannerJobsTest.await;
import static com.priverel.smart.scan.activity.ScannerJobsTest.page;
import static org.junit.Assert.assertEquals;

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
    OcrServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void recognizedLinesAreJoined() throws Exception {
        server = OcrServer.start(18080, "local-ocr-token");
        RecognitionResultBean bean = await(OcrRecognizer.recognize(page(1280, 960, "FIRST LINE", "SECOND LINE"))).values().get(0);
        assertEquals(2, bean.words_result_num);
        assertEquals("FIRST LINE\nSECOND LINE", OcrRecognizer.toText(bean));
        assertEquals("", OcrRecognizer.toText(new RecognitionResultBean()));
    }

    @Test
    public void refusedTokenBecomesTokenLose() throws Exception {
        server = OcrServer.start(18080, "another-token");
        await(OcrRecognizer.recognize(page(200, 100, "X")))
                .assertError(e -> e instanceof TokenLoseException && e.getMessage().equals("Access token invalid or no longer valid"));
    }

    @Test
    public void otherErrorsAndNoServiceAreIoFailures() throws Exception {
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.jpg");
        Files.write(note.toPath(), "not a picture".getBytes("UTF-8"));
        await(OcrRecognizer.recognizePath(note.getPath())).assertError(IOException.class);
        server = OcrServer.start(18080, "local-ocr-token");
        await(OcrRecognizer.recognizePath(note.getPath()))
                .assertError(e -> e instanceof IOException && e.getMessage().equals("recognition failed"));
    }
}
