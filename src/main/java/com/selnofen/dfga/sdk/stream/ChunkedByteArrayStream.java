/*
 * An in-memory OutputStream that keeps bytes in a list of arrays instead of one growing array, so
 * growing allocates a new chunk without copying earlier data. Writes fill the current chunk, then
 * needNewBuffer appends a larger one, and count minus bufferStartOffset gives the next free slot
 * in it. toByteArray joins the chunks into one array of count bytes. Writes and reads lock on the
 * instance.
 */
package com.selnofen.dfga.sdk.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个类实现了一个输出流，其中的数据被写入到分块的字节数组中。
 * 当数据写入这个流中时，缓冲区会自动增长。
 * 通过调用 <code>toByteArray()</code>，可以获取所有输出。
 */

public class ChunkedByteArrayStream extends OutputStream {

    /**
     * 用于存储数据的分块字节数组列表。
     */
    private final List<byte[]> buffers = new ArrayList<>();

    /**
     * 当前指向的分块字节数组。
     */
    private byte[] currentBuffer;

    /**
     * 当前存储的数据总数。
     */
    private int count;

    /**
     * 当前分块在列表中的索引。
     */
    private int currentBufferIndex;

    /**
     * 当前分块之前所有分块的字节总数。
     */
    private int bufferStartOffset;

    /**
     * 表示一个空字节数组的常量。
     */
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * 构造一个新的字节数组输出流，缓冲区容量默认为 1024 字节，在需要时增加容量。
     */
    public ChunkedByteArrayStream() {
        this(1024);
    }

    /**
     * 构造一个新的字节数组输出流，缓冲区容量为指定的字节大小，在需要时增加容量。
     *
     * @param size 缓冲区的初始大小，必须为非负数。
     * @throws IllegalArgumentException 如果指定大小小于零。
     */
    public ChunkedByteArrayStream(final int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: " + size);
        }
        synchronized (this) {
            // The first chunk is exactly size bytes. Size 0 is allowed: the first write then finds
            // the chunk full and allocates one.
            needNewBuffer(size);
        }
    }

    /**
     * 确保缓冲区至少具有指定容量，并移动到保证具有该容量分块字节数组的新缓冲区。
     *
     * @param newcount 所需的容量。
     */
    private void needNewBuffer(int newcount) {
        if (currentBufferIndex < buffers.size() - 1) {
            // 如果已经创建了更多的缓冲区
            bufferStartOffset += currentBuffer.length;
            currentBufferIndex++;
            currentBuffer = buffers.get(currentBufferIndex);
        } else {
            // Growth example: first chunk 4 bytes, then a 10-byte write. Four bytes fill it, then
            // needNewBuffer(10) picks max(4<<1, 10 - 0) = 10 and bufferStartOffset becomes 4, so
            // the other 6 bytes fit in one new chunk.
            int newBufferSize;
            if (currentBuffer == null) {
                // 首次分配缓冲区
                newBufferSize = newcount;
                bufferStartOffset = 0;
            } else {
                // 添加一个新缓冲区
                newBufferSize = Math.max(
                        currentBuffer.length << 1,
                        newcount - bufferStartOffset
                );
                bufferStartOffset += currentBuffer.length;
            }
            currentBufferIndex++;
            currentBuffer = new byte[newBufferSize];
            buffers.add(currentBuffer);
        }
    }

    /**
     * 将此流的当前内容复制为一个新的字节数组。
     *
     * @return 以字节数组形式的此流的当前内容
     */
    public synchronized byte[] toByteArray() {
        // Nothing written returns the shared empty array without allocating.
        if (count == 0) {
            return EMPTY_BYTES;
        }

        byte[] newbuf = new byte[count];
        int remaining = count;
        int pos = 0;

        for (byte[] buf : buffers) {
            // The last chunk used is only partly filled; taking the min with remaining copies just
            // its written bytes.
            int c = Math.min(buf.length, remaining);
            System.arraycopy(buf, 0, newbuf, pos, c);
            pos += c;
            remaining -= c;
            if (remaining == 0) {
                break;
            }
        }
        return newbuf;
    }


    /**
     * Does nothing, so the stream can still be written and read after close.
     */
    @Override
    public void close() throws IOException {
    }

    @Override
    public String toString() {
        // Decodes with the platform default charset.
        return new String(toByteArray());
    }

    @Override
    public synchronized void write(int b) {
        // A position equal to the chunk length means the chunk is full. Example: on a size-0
        // stream the first write sees 0 == 0, and needNewBuffer(1) allocates max(0, 1) = 1 byte.
        int inBufferPos = count - bufferStartOffset;
        if (inBufferPos == currentBuffer.length) {
            needNewBuffer(count + 1);
            inBufferPos = 0;
        }
        currentBuffer[inBufferPos] = (byte) b;
        count++;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // Runs before locking; a null b throws NullPointerException at b.length.
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) - b.length > 0)) {
            throw new IndexOutOfBoundsException();
        }

        if (len == 0) {
            return;
        }

        synchronized (this) {
            // count is updated only after all bytes are copied; off + len - remaining walks b
            // forward across chunk boundaries.
            int newcount = count + len;
            int remaining = len;
            int inBufferPos = count - bufferStartOffset;

            while (remaining > 0) {
                int part = Math.min(remaining, currentBuffer.length - inBufferPos);
                System.arraycopy(b, off + len - remaining, currentBuffer, inBufferPos, part);
                remaining -= part;
                if (remaining > 0) {
                    needNewBuffer(newcount);
                    inBufferPos = 0;
                }
            }
            count = newcount;
        }
    }
}
