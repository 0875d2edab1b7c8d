/*
 * Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore): a collection of
 * documents kept in memory.
 */
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class CollectionReference {

    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    /** A new document with a random id. */
    public DocumentReference document() {
        // The id is 20 hex characters, where Firestore's automatic ids draw on upper- and
        // lowercase letters and digits.
        return new DocumentReference(this, UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }
}
