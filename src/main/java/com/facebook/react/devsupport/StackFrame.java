/*
 * Holds where a frame points: the file, the method, and the line and column numbers, all set by
 * the constructor.
 */
package com.facebook.react.devsupport;

// One stack frame of a script error.
public class StackFrame {
    public String file;
    public String method;
    public int line;
    public int column;

    public StackFrame(String file, String method, int line, int column) {
        this.file = file;
        this.method = method;
        this.line = line;
        this.column = column;
    }
}
