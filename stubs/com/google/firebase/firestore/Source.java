// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): Source.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
