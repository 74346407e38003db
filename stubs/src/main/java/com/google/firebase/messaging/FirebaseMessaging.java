// Stand-in for Firebase's FirebaseMessaging: keeps the topics subscribed to.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCIA = new FirebaseMessaging();
    private static final Set<String> temas = new HashSet<>();

    public static FirebaseMessaging getInstance() { return INSTANCIA; }

    /**
     * Any name is kept; Firebase rejects malformed topic names.
     */
    public void subscribeToTopic(String topic) { temas.add(topic); }
}
