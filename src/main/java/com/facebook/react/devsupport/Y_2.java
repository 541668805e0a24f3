package com.facebook.react.devsupport;

// One stack frame of a script error.
public class Y_2 {
    public String file;
    public String method;
    public int line;
    public int column;

    public Y_2(String file, String method, int line, int column) {
        this.file = file;
        this.method = method;
        this.line = line;
        this.column = column;
    }
}
