/*
 * Implemented by types that can turn themselves into a list of Kv entries.
 */
package com.nornetia.greport;

import java.util.List;

public interface Kvable {
    List<Kv> toKvList();
}
