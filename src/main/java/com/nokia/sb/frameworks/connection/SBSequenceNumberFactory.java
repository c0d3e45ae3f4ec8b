package com.nokia.sb.frameworks.connection;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sequence number factory.
 */
public final class SBSequenceNumberFactory {
    private SBSequenceNumberFactory()  {}
    private static final transient Set<Integer> mySequenceNumbers = Collections
            .synchronizedSet(new HashSet<Integer>());
    
    /**
     * Drawn values are odd, from 65537 to 131069: (131071 - 65537) / 2 = 32767 slots, and 65537 +
     * 32766 * 2 = 131069.
     */
    private static final int MIN_SEQUENCE_NUMBER = 65537; 
    private static final int MAX_SEQUENCE_NUMBER = 131071;
    public static int createSequenceNumber() {
        int sequenceNumber = -1;
        // Redraws until an unreserved number appears. With all 32767 values reserved the loop
        // never ends.
        do {
            sequenceNumber = generateRandomNumber(MIN_SEQUENCE_NUMBER, MAX_SEQUENCE_NUMBER);
        } while (!mySequenceNumbers.add(sequenceNumber));
        return sequenceNumber;
    }

    /**
     * Deletes the given sequence number.
     *
     * @param sequenceNumber
     *            sequence number to be deleted
     */
    public static void deleteSequenceNumber(int sequenceNumber) {
        mySequenceNumbers.remove(sequenceNumber);
    }

    /**
     * Gets all sequence numbers.
     *
     * @return sequence number set
     */
    public static Set<Integer> getSequenceNumbers() {
        // Returns a copy, so changes to it do not touch the reserved set.
        return new HashSet<Integer>(mySequenceNumbers);
    }

    /**
     * Returns a random number starting from min and stepping by two, below max.
     *
     * @param min
     *            lowest possible value
     * @param max
     *            upper bound
     * @return random number
     */
    private  static int generateRandomNumber(int min, int max) {
        SecureRandom randomNumberGenerator = new SecureRandom();
        final int multiplier = 2;
        int randomNumber = min + randomNumberGenerator.nextInt((max - min)/multiplier) * multiplier;
        return randomNumber;
    }
}
