/*
 * Four error categories, each with a Chinese label and an index from 1 to 4, the same numbering
 * documented for TarckErrorInfo's err_type.
 */
package com.valvavia.sdk.plugin.android.base.track;

public enum  ErrType{
    NET_ERROR("网络错误", 1),DATA_ERROR("数据错误", 2),
    CODE_ERROR("代码错误",3),SYS_ERROR("系统错误", 4);

    private ErrType(String name,int index){
        this.name = name;
        this.index = index;
    }
    public int getIndex() {
        return index;
    }
    public String getName() {
        return name;
    }
    private String name;
    private int index;
}
