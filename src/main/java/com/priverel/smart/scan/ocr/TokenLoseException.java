package com.priverel.smart.scan.ocr;

/**
 * The OCR service rejected the access token; the message is shown to the user.
 */
public class TokenLoseException extends Exception {
    public TokenLoseException(String message) {
        super(message);
    }
}
