/*
 * Gives item controllers the fixed label "ItemName" unless subclasses override toString.
 */
package Controller.Item;

public class CMvUnDrawableItemController extends CMvItemController {

    @Override
    public String toString()
    {
        return "ItemName";
    }
}
