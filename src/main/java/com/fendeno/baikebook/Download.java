/*
 * Writes files to device storage and creates the folders they need. CreatSDFile, creatSDDir,
 * isFileExist and write2SDFromInput prefix each name with the external storage root captured by
 * the constructor. The two write2NSDFromInput overloads instead take a full path and replace any
 * file already there. write2SDFromInput builds its folder and file through creatSDDir and
 * CreatSDFile, then copies the stream in 4096-byte chunks.
 */
package com.fendeno.baikebook;

import android.os.Environment;

import com.fendeno.utlis.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Download {

    /**
     * Root string with no trailing separator, so names appended to it must begin with "/"; for
     * example, "/books/" gives SDPATH + "/books/".
     */
    private String SDPATH = null;

    public Download() {
        SDPATH = Environment.getExternalStorageDirectory() + "";
        System.out.println("SDPATH=" + SDPATH);
    }

    public String getSDPATH() {
        return SDPATH;
    }

    /**
     * A failed createNewFile is only printed; the File is still returned, and opening a stream on
     * it later reports the real error.
     */
    public File CreatSDFile(String fileName) {
        File file = new File(SDPATH + fileName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Existing folders are left as they are; mkdirs also creates any missing parent folders.
     */
    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * Returns true only when the whole stream was copied and flushed; any IOException while
     * creating the file, reading or writing gives false.
     */
    public boolean write2SDFromInput(String path, String fileName, InputStream input) {
        System.out.println("path=" + path + ";fileName=" + fileName + ";");
        File file = null;
        OutputStream output = null;
        try {
            // The folder must exist before the file is created, since createNewFile does not
            // create parents; path is used both here and as the file's prefix, so it should end
            // with "/".
            File dir = creatSDDir(path);
            System.out.println("folder=" + dir);
            file = CreatSDFile(path + fileName);
            LogUtils.i("下载路径：" + path + fileName);
            System.out.println("file=" + file);
            output = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(output);
            BufferedInputStream bip = new BufferedInputStream(input);
            // Each pass writes only the count that read returned, so the last, shorter chunk does
            // not carry over stale bytes from the previous one.
            byte[] buffer = new byte[4096];
            int read = 0;
            while ((read = bip.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            System.out.println("下载成功");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("下载失败");
            return false;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unlike the SDPATH helpers, path here is a full path, and the existing file is deleted first,
     * so the result holds only the given bytes.
     */
    public File write2NSDFromInput(String path, String fileName, byte[] bytes) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        File file = null;

        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
                LogUtils.i("json----------不存在该文件夹，创建-----------");
            }
            // File(path, fileName) inserts the separator itself, so path needs no trailing "/"
            // here, unlike the InputStream overload below.
            file = new File(path, fileName);
            if (file.exists()) {
                LogUtils.i("json----------存在当前文件，进行删除-----------");
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            LogUtils.i("json----------写入文件中-----------" + file.getPath());
            bos.write(bytes);
            bos.flush();
            LogUtils.i("json------------------->成功写入手机中");
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("json-------------------->异常信息:" + e.getMessage());
            return file;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }


    /**
     * path and fileName are joined directly, so path must end with a separator; for example,
     * "dir/" + "a.json" gives "dir/a.json".
     */
    public File write2NSDFromInput(String path, String fileName, InputStream input) {
        System.out.println("path=" + path + ";fileName=" + fileName + ";");
        File file = null;
        OutputStream output = null;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(path + fileName);
            LogUtils.i("下载路径：" + path + fileName);

            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            output = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(output);
            BufferedInputStream bip = new BufferedInputStream(input);
            byte[] buffer = new byte[4096];
            int read = 0;
            while ((read = bip.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            System.out.println("下载成功");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("下载失败");
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The File is returned even after an IOException, so callers cannot tell success from
        // failure by the return value alone.
        return file;
    }
}
