package com.priverel.smart.scan.ocr;

import java.util.List;

/**
 * Reply of the OCR service: one Words entry per recognised line, or an error code and message.
 */
public class RecognitionResultBean {
    public long log_id;
    public int words_result_num;
    public List<Words> words_result;
    public int error_code;
    public String error_msg;

    public static class Words {
        public String words;
    }
}
