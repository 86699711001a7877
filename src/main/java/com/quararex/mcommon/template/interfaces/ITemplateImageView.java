/*
 * Template field view that holds a list of images, with count limits, a description, icon
 * resources and a callback for add and delete events.
 */
package com.quararex.mcommon.template.interfaces;

import com.quararex.mcommon.template.model.TemplateImageItem;

import java.util.List;

public interface ITemplateImageView extends ITemplateView {

    void setDescription(String description);

    String getDescription();

    int getAddImageResId();

    int getPlaceholderResId();

    void setMaxCount(int max);
    void  setMiniCount(int miniCount);

    List<TemplateImageItem> getImageList();

    void setTemplateImageCallback(TemplateImageCallback imageCallback);

    String getTip();

}
