package com.google.firebase.abt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase A/B Testing (com.google.firebase:firebase-abt), which the registry does
 * not serve. It only keeps the experiments last given, in memory.
 */
public class FirebaseABTesting {
    private final List<Map<String, String>> experiments = new ArrayList<>();

    /** Replaces the experiments kept with these; each map must name its experiment. */
    public synchronized void replaceAllExperiments(List<Map<String, String>> replacementExperiments) throws AbtException {
        if (replacementExperiments == null) {
            throw new IllegalArgumentException("The replacementExperiments list is null.");
        }
        for (Map<String, String> experiment : replacementExperiments) {
            if (!experiment.containsKey("experimentId")) {
                throw new AbtException("The experiment has no experimentId.");
            }
        }
        experiments.clear();
        experiments.addAll(replacementExperiments);
    }
}
