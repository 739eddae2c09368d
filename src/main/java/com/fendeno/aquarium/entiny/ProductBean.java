/*
 * Pairs a product name with a list of WaterBean entries. Both fields are public and start as null,
 * so getList can return null.
 */
package com.fendeno.aquarium.entiny;

import java.util.List;

public class ProductBean {

    public String              Name;
    public List<WaterBean> List;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public List<WaterBean> getList() {
        return List;
    }

    public void setList(List<WaterBean> List) {
        this.List = List;
    }
}
