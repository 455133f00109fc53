package com.ox.image;

/** The editor's settings, shared by the module and the editor: the pen width. */
public class IOXEditUtil {
    private static final IOXEditUtil instance = new IOXEditUtil();
    /**
     * The default is 10. Because the instance is shared, the last width set applies to every
     * editor opened later.
     */
    private int pathWidth = 10;

    public static IOXEditUtil getInstance() {
        return instance;
    }

    public void setPathWidth(int pathWidth) {
        this.pathWidth = pathWidth;
    }

    public int getPathWidth() {
        return pathWidth;
    }
}
