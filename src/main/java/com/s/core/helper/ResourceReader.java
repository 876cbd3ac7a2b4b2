/*
 * Loads a whole asset file into memory as UTF-8 text.
 */
package com.s.core.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets资源读取类
 */
public final class ResourceReader
{
    /**
     * @param context  当前应用程序的上下文
     * @param path     assets中的文件路径
     * @return         文件的文本内容，文件不存在时返回null
     */
    public static String readString(Context context, String path)
    {
        try (InputStream in = context.getAssets().open(path))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks and decodes only at the end, so a multi-byte character split
            // across chunks still decodes correctly.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
        catch (IOException e)
        {
            // Any read error, not only a missing file, returns null; the try closes the stream in
            // both cases.
            return null;
        }
    }
}
