package systems;

/**
 * Used as an identifier on all connections between two systems:
 * LEGAL = non-restricted jump hole
 * ILLEGAL = restricted jump hole
 * 
 */

public enum Jump {
	/**
	 * Order matters only for naming; addConnection compares against each constant explicitly, so a
	 * new constant would add no connection.
	 */
	LEGAL,
	ILLEGAL
}
