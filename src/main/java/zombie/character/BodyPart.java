/*
 * Body regions as plain constants carrying no extra data.
 */
package zombie.character;

public enum BodyPart {
   Head(),
   Leg(),
   Arm(),
   Chest(),
   Stomach(),
   Foot(),
   Hand;
}
