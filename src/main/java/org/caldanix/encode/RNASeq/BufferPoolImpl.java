/*
 * Supplies the JSON parser with character buffers: each take allocates a fresh 4096-char array,
 * and recycle keeps nothing, so no buffer is ever handed to two callers.
 */
package org.caldanix.encode.RNASeq;

import org.glassfish.json.api.BufferPool;

public class BufferPoolImpl implements BufferPool {

   @Override
   public char[] take() {
      return new char[4096];
   }

   @Override
   public void recycle(char[] buf) {
   }
}
