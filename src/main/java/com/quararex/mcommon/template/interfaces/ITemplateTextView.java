/*
 * Marker type for plain text template fields; it adds no methods to ITemplateView.
 */
package com.quararex.mcommon.template.interfaces;

public interface ITemplateTextView extends ITemplateView {
    
}
