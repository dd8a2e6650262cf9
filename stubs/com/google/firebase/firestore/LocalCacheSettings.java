// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): LocalCacheSettings.
package com.google.firebase.firestore;

public interface LocalCacheSettings {}
