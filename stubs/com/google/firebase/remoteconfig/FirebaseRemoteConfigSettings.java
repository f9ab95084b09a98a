// Stand-in for Firebase Remote Config's settings: only the members that MainActivity calls.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings
{
    final long minimumFetchIntervalInSeconds;

    FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds)
    {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class Builder
    {
        private long minimumFetchIntervalInSeconds;

        /** The minimum fetch interval, in seconds. */
        public Builder setMinimumFetchIntervalInSeconds(long seconds)
        {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build()
        {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
