package com.fenrorex.device.jni;

/**
 * The descriptors returned by open are plain ints that the caller owns and must pass to close.
 */
public class StandardJNI {

    static {
        // Native symbols follow the package and class name, so moving or renaming this class
        // breaks linking.
        System.loadLibrary("StandardJNI");
    }

    /**
     * 依据传入参数打开相应的文件，并返回文件描述符
     * @param path：文件完整路径
     * @param flags：打开文件的模式标志
     * @param mode：文件的访问权限属性，通常设置为0666，即创建的文件为所有用户可读可写
     * @return：函数调用成功则返回一个文件描述符，如果出错则返回-1
     */
    public native int open(String path, int flags, int mode);


    /**
     * 从文件描述符引用的文件中读取固定长读的数据
     * @param fd： 文件描述符
     * @param buffer：缓冲区
     * @param size：缓冲区buf的大小
     * @param isBlock：是否阻塞读
     * @return：read函数调用成功则返回读入的字节数，如果失败则返回-1
     */
    public native int read(int fd, byte[] buffer, int size, boolean isBlock);


    /**
     * 向文件描述符引用的文件写入固定长读的数据
     * @param fd：文件描述符
     * @param buffer：缓冲区
     */
    public native int write(int fd, byte[] buffer);


    /**
     * 关闭文件描述符引用的文件
     * @param fd：文件描述符
     * @return：函数调用成功则返回0,错误则返回-1
     */
    public native int close(int fd);


    /**
     * 是否显示JNI的Log
     */
    public native void showJniLog(boolean isShow);
}
