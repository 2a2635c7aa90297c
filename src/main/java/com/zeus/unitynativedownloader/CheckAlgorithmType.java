/*
 * Integer codes naming which checksum, if any, verifies a file.
 */
package com.zeus.unitynativedownloader;

interface CheckAlgorithmType {
    static final int None=0;
    static final int Md5 = 1;
    static final int Crc32 = 2;
}
