package com.pelvobex.android.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Abstract class for text encoders
 */
public abstract class TextEncoder {
  protected PrintStream printStream;

  /**
   * Stream encoder
   * @param input inputStream
   * @param output outputStream
   * @throws IOException IOException
   */
  private void encodeStream(InputStream input, OutputStream output) throws IOException {
    int j;
    int k;
    byte block[] = new byte[57];

    printStream = new PrintStream(output);

    while (true) {
      k = readBlock(input, block);

      if (k == 0) {
        break;
      }

      for (j = 0; j < k; j += 3) {
        if(j + 3 <= k)
          encodeLine(output, block, j, 3);
        else
          encodeLine(output, block, j, k % 3);
      }

      if (k < 57) {
        break;
      }

      printStream.println();
    }
  }

  /**
   * Encode byte[] to string
   * @param data byte[]
   * @return string
   */
  public final String encode(byte[] data) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    ByteArrayInputStream input = new ByteArrayInputStream(data);
    try {
      encodeStream(input, output);
      return output.toString("8859_1");
    } catch (Exception e) {
      throw new Error("TextEncoder.encode internal error");
    }
  }

  /**
   * Read a block
   * @param input inputStream
   * @param block block
   * @return int count
   */
  private static int readBlock(InputStream input, byte[] block) throws IOException {

    int index;
    for (index = 0; index < block.length; index++) {
      int b = input.read();
      if (b == -1) {
        return index;
      } else {
        block[index] = (byte) b;
      }
    }

    return block.length;
  }

  /**
   * Encode one group of up to three bytes
   * @param output outputStream
   * @param input source bytes
   * @param offset start offset in input
   * @param length number of bytes to encode
   */
  protected abstract void encodeLine(OutputStream output, byte[] input, int offset, int length)
      throws IOException;
}
