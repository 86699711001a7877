package com.quararex.mcommon.template.response;

import java.io.Serializable;
import java.util.List;

/**
 * A form template as the server sends it: groups of fields, each field naming the kind of view
 * that shows it ("input", "secret", "selector", "multiSelector", "multiline", "text", "images")
 * and how it is filled in.
 */
public class TemplateResponse implements Serializable {

    /**
     * Null until the template has been parsed.
     */
    public Content content;

    public static class Content implements Serializable {
        public List<GroupItem> groups;
    }

    /** A group of fields, shown together in one container (e.g. "top", "head", "hide"). */
    public static class GroupItem implements Serializable {
        public String id;
        public String text;
        public List<TemplateField> fields;
    }

    public static class TemplateField implements Serializable {
        public String id;
        /** The label. */
        public String text;
        /** The kind of view, see the class comment; a choice of a selector has type "text". */
        public String type;
        /** The choices of a selector, or the sub-fields of a multi-selector. */
        public List<TemplateField> values;
        /** The value shown at first. */
        public String value;
        /** Points of the completeness bar this field is worth once filled. */
        public int integrity;
        /** 1: may stay empty. */
        public int allow_empty;
        /** 1: shown but not editable. */
        public int disabled;
        public String hint;
        public String tip;
        public String html_tip;
        /** Input type of an input field: "text", "numberic", "number_nodigits", "password". */
        public String input_type;
        public String unit;
        public int max_length;
        public int max_value;
        public int min_value;
        /** 1: the value is shown masked. */
        public int mask;
        /** 1: a selector picks a time. */
        public int time_selector;
        /** Image fields: text beside the pictures and how many may be added. */
        public String description;
        public int max_count;
        public int min_count;
        /** Selection mark of a choice in a list, kept by the screens. */
        public boolean is_sel_img_r;

        public TemplateField() {
        }

        /**
         * Sets only these four; the ints stay 0, so the field is editable, may not stay empty, is
         * worth no points and has no limits.
         */
        public TemplateField(String id, String text, String type, List<TemplateField> values) {
            this.id = id;
            this.text = text;
            this.type = type;
            this.values = values;
        }

        /** Fields are the same when their ids are. */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TemplateField)) return false;
            String other = ((TemplateField) o).id;
            // Equal by id alone, so list lookups and removals match on id, whatever the label or
            // value. Two fields without ids are equal.
            return id == null ? other == null : id.equals(other);
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0, in step with equals, which treats two null ids as equal.
            return id == null ? 0 : id.hashCode();
        }

        @Override
        public String toString() {
            // Anything that prints the field shows its label, which is null when no text is set.
            return text;
        }
    }
}
