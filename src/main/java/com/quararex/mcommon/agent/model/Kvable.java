package com.quararex.mcommon.agent.model;

import java.util.List;

/**
 * Something that is recorded as a list of fields.
 */
public interface Kvable {
    List<Kv> toKvList();
}
