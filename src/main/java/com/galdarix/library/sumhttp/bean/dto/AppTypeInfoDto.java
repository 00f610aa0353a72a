/*
 * Receives a category-library response: a version string, a language, an update flag and a list of
 * TypeInfoDto entries. fastjson fills it through the annotated names, and the list arrives under
 * the JSON key appTypeInformation.
 */
package com.galdarix.library.sumhttp.bean.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 品类信息 Dto
 */
public class AppTypeInfoDto {
    /**
     * 品类库版本信息
     */
    @JSONField(name = "version")
    private String version;

    /**
     * language
     */
    @JSONField(name = "language")
    private String language;

    /**
     * 品类数据是否已改变
     */
    @JSONField(name = "update")
    private boolean update;

    /**
     * 品类信息
     */
    @JSONField(name = "appTypeInformation")
    private List<TypeInfoDto> typeInfos;

    public AppTypeInfoDto() {
    }

    public String getLanguage() {
        return language;
    }

    public List<TypeInfoDto> getTypeInfos() {
        return typeInfos;
    }

    public String getVersion() {
        return version;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTypeInfos(List<TypeInfoDto> typeInfos) {
        this.typeInfos = typeInfos;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // The list is printed through List.toString, which calls TypeInfoDto.toString on each
        // element.
        return "AppTypeInfoDto{" +
                "version='" + version + '\'' +
                ", language='" + language + '\'' +
                ", update=" + update +
                ", typeInfos=" + typeInfos +
                '}';
    }
}
