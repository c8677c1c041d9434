// Stand-in for Firebase's instance id (firebase-iid): the result of getInstanceId().
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
