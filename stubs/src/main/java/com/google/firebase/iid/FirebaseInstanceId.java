// Stand-in for Firebase's FirebaseInstanceId: gives this installation a token, a random UUID
// kept for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();
    /**
     * New each process; Firebase keeps the token across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() { return INSTANCIA; }

    public String getToken() { return token; }
}
