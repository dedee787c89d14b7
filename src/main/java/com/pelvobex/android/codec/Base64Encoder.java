/*
 * Encodes one group of up to three bytes as four Base64 characters from the standard alphabet,
 * padding with '=' when the group is short.
 */
package com.pelvobex.android.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 text encoder
 */
public class Base64Encoder extends TextEncoder {
  private static final char[] ALPHABET =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

  @Override
  protected void encodeLine(OutputStream output, byte[] input, int offset, int length)
      throws IOException {
    // input[offset] is read without a check, so length must be at least 1; a lone byte 0x4D gives
    // indices 19 and 16, written as "TQ==".
    int b0 = input[offset] & 0xff;
    int b1 = length > 1 ? input[offset + 1] & 0xff : 0;
    int b2 = length > 2 ? input[offset + 2] & 0xff : 0;
    output.write(ALPHABET[b0 >> 2]);
    output.write(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
    output.write(length > 1 ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
    output.write(length > 2 ? ALPHABET[b2 & 0x3f] : '=');
  }
}
