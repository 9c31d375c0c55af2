/*
 * A script condition that checks whether a named character is in the same room as the first
 * argument. That argument may name either a room known to the script context or another character.
 * isReady tries the room lookup first and falls back to a character lookup, so a name that matches
 * both is treated as a room. A leading "!" on the character name inverts the comparison.
 */
package zombie.script.command.entity;

import zombie.character.GameCharacter;
import zombie.script.command.Command;
import zombie.script.command2.RoomLookup;

public final class IsSameRoomCondition extends Command {
    private String targetName;
    private String otherName;
    private boolean negated = false;

    public IsSameRoomCondition() {
    }

    @Override
    public final void execute() {
    }

    @Override
    public final boolean isReady() {
        final GameCharacter character = super.context.getCharacter(this.targetName);
        if (character == null) {
            return false;
        }
        // In the room branch, the room's roomName is compared with the tag of the character's
        // current room by string equality.
        final RoomLookup room = super.context.findRoom(this.otherName);
        if (room != null) {
            // A character outside any room fails this check even when negated.
            if (character.square.room == null) {
                return false;
            }
            if (this.negated) {
                if (!room.roomName.equals(character.square.room.tag)) {
                    return true;
                }
                return false;
            }
            else {
                return room.roomName.equals(character.square.room.tag);
            }
        }
        else {
            final GameCharacter other = super.context.getCharacter(this.otherName);
            if (other == null) {
                return false;
            }
            // In the character branch, rooms are compared by identity. Two characters who are both
            // outside any room share null, so they count as the same room and "!" makes the check
            // false.
            boolean sameRoom = false;
            // If either character has no square, the result is false regardless of negation.
            if (character.square != null && other.square != null) {
                if (character.square.room == other.square.room) {
                    sameRoom = true;
                }
                if (this.negated) {
                    if (!sameRoom) {
                        return true;
                    }
                    return false;
                }
                else {
                    return sameRoom;
                }
            }
            else {
                return false;
            }
        }
    }

    @Override
    public final boolean isFinished() {
        return true;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void update() {
    }

    @Override
    public final void parseArgs(final String s, final String[] array) {
        if (array[0].contains(")")) {}
        this.targetName = s;
        if (this.targetName.indexOf("!") == 0) {
            this.negated = true;
            this.targetName = this.targetName.substring(1);
        }
        // Only the first argument is used, trimmed. The argument array must be non-empty.
        this.otherName = array[0].trim();
    }

    @Override
    public final boolean isInstant() {
        return true;
    }
}
