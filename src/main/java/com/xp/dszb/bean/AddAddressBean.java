/*
 * Read-only holder of one region's code and display name; no constructor or setter fills either
 * field.
 */
package com.xp.dszb.bean;

/**
 * 省 / 市 / 区列表里的一个地区：id 是查询下一级地区用的编码，name 是显示的名称。
 */
public class AddAddressBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
