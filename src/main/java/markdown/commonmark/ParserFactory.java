package markdown.commonmark;

/**
 * Factory for DocumentParser instances, taking the context they work against.
 */
public interface ParserFactory {

  /**
   * Creates a new {@link DocumentParser} for the given context.
   */
  DocumentParser createParser(
      ParserContext context
  );
}
