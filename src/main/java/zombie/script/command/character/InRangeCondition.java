/*
 * Decides whether a named script character stands within a tile distance of either fixed
 * coordinates or another script character on the same z level, and a leading "!" inverts the
 * answer. parseArgs resolves the first argument against the context once and stores either
 * coordinates or a target name. isReady then measures with TileAction.distance2D on each call.
 */
package zombie.script.command.character;

import zombie.action.TileAction;
import zombie.script.command.Command;
import zombie.script.command2.Coords;
import zombie.script.command2.ScriptVarCheck;

public final class InRangeCondition extends Command
{

    private String objectName;
    private int distance;
    private int x;
    private int y;
    private int z;
    /**
     * Decided once in parseArgs; isReady never checks again whether targetName names a character.
     */
    private boolean targetIsCharacter;
    private boolean negated;
    private String targetName;

    public InRangeCondition()
    {
        this.distance = 0;
        this.targetIsCharacter = false;
        this.negated = false;
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.objectName = name;

        if (this.objectName.indexOf("!") == 0)
        {
            this.negated = true;
            this.objectName = this.objectName.substring(1);
        }

        // The first argument is either coordinates or the name of another character.
        if (args.length == 2)
        {
            Coords coords;

            // Coordinates win over a character with the same name. A name that is neither leaves
            // targetIsCharacter false, so isReady compares against x, y and z as they stand.
            if ((coords = this.context.getCoords(args[0].trim())) != null)
            {
                this.x = coords.x;
                this.y = coords.y;
                this.z = coords.z;
            }
            else
            {
                if (this.context.getScriptCharacter(args[0].trim()) != null)
                {
                    this.targetIsCharacter = true;
                }

                this.targetName = args[0].trim();
            }

            // These fields are set only when there are exactly two arguments; any other count
            // leaves distance at 0 and the coordinate fields at their defaults.
            this.distance = Integer.parseInt(args[1].trim());
        }
    }

    @Override
    public final boolean isReady()
    {
        ScriptVarCheck character;

        // If the character has no target the result is false, even when negated.
        if ((character = this.context.getScriptCharacter(this.objectName)).target == null)
        {
            return false;
        }
        else
        {
            ScriptVarCheck other;

            if (this.targetIsCharacter)
            {
                // A missing other character also gives false, in both plain and negated mode.
                if ((other = this.context.getScriptCharacter(this.targetName)).target == null)
                {
                    return false;
                }
                else if (this.negated)
                {
                    // The bound is inclusive: a distance2D result equal to distance, such as 5
                    // with a distance of 5, counts as in range. A different posZ is out of range
                    // however close the tiles are.
                    if (TileAction.distance2D(other.target.posX, other.target.posY, character.target.posX,
                                            character.target.posY) <= this.distance
                            && character.target.posZ == other.target.posZ)
                    {
                        return false;
                    }

                    return true;
                }
                else
                {
                    if (TileAction.distance2D(other.target.posX, other.target.posY, character.target.posX,
                                            character.target.posY) <= this.distance
                            && character.target.posZ == other.target.posZ)
                    {
                        return true;
                    }
                }
            }
            else if (this.negated)
            {
                // Once the characters exist, a negated check returns the exact opposite of the
                // in-range test.
                if (TileAction.distance2D(this.x, this.y, character.target.posX, character.target.posY) <= this.distance
                        && character.target.posZ == this.z)
                {
                    return false;
                }

                return true;
            }
            else if (TileAction.distance2D(this.x, this.y, character.target.posX, character.target.posY) <= this.distance
                      && character.target.posZ == this.z)
            {
                return true;
            }

            return false;
        }
    }

    @Override
    public final void execute()
    {
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }

    @Override
    public final void update()
    {
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }
}
