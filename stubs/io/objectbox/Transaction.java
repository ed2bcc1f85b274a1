// Stand-in for the ObjectBox library (not the real one): kept minimal, only what this app calls;
// rows are stored in one file in the store directory.
package io.objectbox;

/** Placeholder handed to cursors; this stand-in has no real transactions. */
public class Transaction {
    Transaction() {
    }
}
