/*
 * One Producer class with three behaviours picked by a mode byte that each constructor fixes. The
 * constructors differ only in parameter order. Mode 0 and the default mode feed the list in the ui
 * holder to an items scope, with a per-item key, content type and composable content. Mode 1
 * returns a new DisposeAction over the captured values. The default mode also appends one item
 * keyed "effacer" built from the repository and ui holder.
 */
package unnamed;

import java.util.List;

public final class SwitchingFunction implements Producer {
  /**
   * 0 comes from (ui, repository, viewModel), 1 from (repository, ui, viewModel), and 2, which
   * takes the default branch, from (ui, viewModel, repository).
   */
  public final byte mode;
  public final AppComponents $repository;
  public final ValueHolder $ui$delegate;
  public final ValueHolder $viewModel$delegate;

  public SwitchingFunction(AppComponents $repository, ValueHolder $ui$delegate, ValueHolder $viewModel$delegate) {
    this.mode = 1;
    this.$repository = $repository;
    this.$ui$delegate = $ui$delegate;
    this.$viewModel$delegate = $viewModel$delegate;
  }

  @Override
  public final Object invoke(Object o) {
    byte mode = this.mode;
    UnitValue unit = UnitValue.INSTANCE;
    AppComponents repository = this.$repository;
    ValueHolder viewModel = this.$viewModel$delegate;
    ValueHolder ui = this.$ui$delegate;
    switch (mode) {
      case 0: {
        ItemsScope scope = (ItemsScope) o;
        List items = (List) ui.getValue();
        // A null list becomes EmptyItems.INSTANCE, so the scope gets zero items.
        if (items == null) {
          items = EmptyItems.INSTANCE;
        }
        SelectorLambda keySelector = new SelectorLambda((byte) 7);
        int size = items.size();
        ItemLambda key = new ItemLambda(keySelector, items, (byte) 1);
        ItemLambda contentType = new ItemLambda(items, (byte) 2);
        ItemContentLambda content = new ItemContentLambda(items, repository, items, viewModel);
        scope.items(size, key, contentType, new ComposableBlock(-1942245546, true, content));
        return unit;
      }
      case 1: {
        // The argument is ignored in this mode.
        return new DisposeAction(repository, ui, viewModel, (byte) 2);
      }
      default: {
        KeyedItemsScope scope = (KeyedItemsScope) o;
        List items = (List) ui.getValue();
        KeyLambda keySelector = new KeyLambda((byte) 12);
        int size = items.size();
        ItemLambda key = new ItemLambda(keySelector, items, (byte) 15);
        ItemLambda contentType = new ItemLambda(items, (byte) 16);
        RowContentLambda content = new RowContentLambda(items, viewModel, (byte) 1);
        scope.items(size, key, contentType, new ComposableBlock(802480018, true, content));
        ClearItemLambda clearContent = new ClearItemLambda(repository, ui, (byte) 1);
        // Added after the keyed rows, so it comes after them.
        KeyedItemsScope.item(scope, "effacer", new ComposableBlock(1979002707, true, clearContent));
        return unit;
      }
    }
  }

  public SwitchingFunction(ValueHolder $ui$delegate, AppComponents $repository, ValueHolder $viewModel$delegate) {
    this.mode = 0;
    this.$ui$delegate = $ui$delegate;
    this.$repository = $repository;
    this.$viewModel$delegate = $viewModel$delegate;
  }

  public SwitchingFunction(ValueHolder $ui$delegate, ValueHolder $viewModel$delegate, AppComponents $repository) {
    this.mode = 2;
    this.$ui$delegate = $ui$delegate;
    this.$viewModel$delegate = $viewModel$delegate;
    this.$repository = $repository;
  }
}
