/*
 * Discards every byte written while open; once close() has run, each write overload and flush
 * throw IOException, while close itself can be called again without error.
 */
package com.brivonix.test;

import java.io.IOException;
import java.io.OutputStream;

public class NullOutputStream extends OutputStream
{
   /**
    * Set only by close and never reset, so a closed stream cannot reopen.
    */
   private boolean closed = false;

   public void close()
   {
      closed = true;
   }

   public void flush() throws IOException
   {
      if (closed) {  _throwClosed(); }
   }

   private void _throwClosed() throws IOException
   {
      throw new IOException("This OutputStream has been closed");
   }

   public void write(byte[] b) throws IOException
   {
      if (closed) { _throwClosed(); }
   }

   public void write(byte[] b, int offset, int len) throws IOException
   {
      if (closed) { _throwClosed(); }
   }

   public void write(int b) throws IOException
   {
      if (closed) { _throwClosed(); }
   }
}
