package zombie.iso;

/**
 * Flags of a tile sprite, merged into the square it stands on. Wall edges follow one rule: a west
 * edge (collideW, cutW, doorW, windowW, transparentW) is stored on the square east of it, a north
 * edge on the square south of it. A map tile names its flags as properties with these names.
 */
public enum SquareFlag {
	solid,
	solidtrans,
	solidfloor,
	trans,
	transparent,
	transparentN,
	transparentW,
	collideN,
	collideW,
	stairsTN,
	stairsMN,
	stairsBN,
	stairsTW,
	stairsMW,
	stairsBW,
	wall,
	cutN,
	cutW,
	unflamable,
	hidewalls,
	exterior,
	invisible,
	doorN,
	doorW,
	windowN,
	windowW,
	bedBottomN,
	bedBottomW,
	burning,
	burntOut,
	HasRaindrop,
	HasRainSplashes,
	tableE,
	tableS,
	vegitation
}
