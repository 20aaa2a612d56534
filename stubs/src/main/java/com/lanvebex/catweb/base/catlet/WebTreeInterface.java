/* Stand-in for the portal host: marks a CATlet that shows a tree of documents. */
package com.lanvebex.catweb.base.catlet;

public interface WebTreeInterface {
}
