package com.selnofen.global.share;

import androidx.core.content.FileProvider;

/**
 * FileProvider :在应用间安全的共享url为 content://Uri 的文件
 */
public class ShareFileProvider extends FileProvider {
}
