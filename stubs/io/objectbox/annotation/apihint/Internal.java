// Stand-in for the ObjectBox library (not the real one): kept minimal, only what this app calls;
// rows are stored in one file in the store directory.
package io.objectbox.annotation.apihint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks members meant for generated code only. */
@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
