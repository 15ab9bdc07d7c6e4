// Stand-in for the game's server, which can't be reached from here. It keeps everything in memory
// and serves, on one port (PORT, default 3021), the HTTP API the client calls and the socket.io v4
// realtime socket at /socket.io. It also serves, on PROXY_PORT (default 1080), the HTTP proxy that
// the desktop build sends its socket through.
const http = require('http');
const net = require('net');
const { Server } = require('socket.io');

const PORT = Number(process.env.PORT || 3021);
const PROXY_PORT = Number(process.env.PROXY_PORT || 1080);

// Ids go on from the clock, so that a restarted server never hands out an id a client has saved.
const start = Math.floor(Date.now() / 1000);
const counters = { gid: start, pid: start };
const puzzles = new Map(); // pid -> { pid, content, isPublic, createdAt }
const games = new Map(); // gid -> [events], the create event first
const solves = new Map(); // player -> [{ gid, time_to_solve }]

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

function readJson(req) {
  return new Promise((resolve) => {
    let data = '';
    req.on('data', (chunk) => { data += chunk; });
    req.on('end', () => {
      try { resolve(data ? JSON.parse(data) : {}); } catch (e) { resolve(null); }
    });
  });
}

function sizeOf(content) {
  return content.info && content.info.type === 'Mini Puzzle' ? 'Mini' : 'Standard';
}

async function api(req, res) {
  const url = new URL(req.url, 'http://localhost');
  const path = url.pathname;
  const counter = path.match(/^\/api\/counters\/(gid|pid)$/);
  if (req.method === 'POST' && counter) {
    counters[counter[1]] += 1;
    return send(res, 200, { [counter[1]]: String(counters[counter[1]]) });
  }
  if (req.method === 'POST' && path === '/api/puzzle') {
    const body = await readJson(req);
    if (!body || !body.pid || !body.puzzle || !body.puzzle.grid) return send(res, 400, { error: 'bad puzzle' });
    puzzles.set(String(body.pid), { pid: String(body.pid), content: body.puzzle, isPublic: !!body.isPublic, createdAt: Date.now() });
    return send(res, 200, { pid: String(body.pid) });
  }
  if (req.method === 'GET' && path === '/api/puzzle_list') {
    const page = Number(url.searchParams.get('page') || 0);
    const pageSize = Number(url.searchParams.get('pageSize') || 50);
    const filter = (url.searchParams.get('filter[nameOrTitleFilter]') || '').toLowerCase();
    const sizes = ['Mini', 'Standard'].filter((s) => url.searchParams.get(`filter[sizeFilter][${s}]`) !== 'false');
    const list = [...puzzles.values()]
      .filter((p) => p.isPublic && sizes.includes(sizeOf(p.content)))
      .filter((p) => !filter || `${p.content.info.title} ${p.content.info.author}`.toLowerCase().includes(filter))
      .sort((a, b) => b.createdAt - a.createdAt);
    const items = list.slice(page * pageSize, (page + 1) * pageSize).map((p) => ({ pid: p.pid, content: p.content }));
    return send(res, 200, { puzzles: items });
  }
  if (req.method === 'POST' && path === '/api/game') {
    const body = await readJson(req);
    const puzzle = body && puzzles.get(String(body.pid));
    if (!puzzle || !body.gid) return send(res, 404, { error: 'no such puzzle' });
    if (!games.has(body.gid)) {
      games.set(body.gid, [{ type: 'create', params: { pid: puzzle.pid, game: puzzle.content }, timestamp: Date.now() }]);
    }
    return send(res, 200, { gid: body.gid });
  }
  const record = path.match(/^\/api\/record_solve\/([^/]+)$/);
  if (record && req.method === 'POST') {
    const body = await readJson(req);
    if (!body || !body.gid) return send(res, 400, { error: 'bad record' });
    const player = decodeURIComponent(record[1]);
    if (!solves.has(player)) solves.set(player, []);
    solves.get(player).push({ gid: body.gid, time_to_solve: Number(body.time_to_solve) });
    return send(res, 200, { player, solves: solves.get(player).length });
  }
  if (record && req.method === 'GET') {
    return send(res, 200, { solves: solves.get(decodeURIComponent(record[1])) || [] });
  }
  return send(res, 404, { error: 'not found' });
}

const server = http.createServer((req, res) => {
  api(req, res).catch((e) => send(res, 500, { error: String(e) }));
});

const io = new Server(server, { path: '/socket.io' });
io.on('connection', (socket) => {
  socket.on('join_game', (gid, ack) => {
    for (const room of socket.rooms) if (room !== socket.id) socket.leave(room);
    socket.join(gid);
    if (typeof ack === 'function') ack(games.has(gid));
  });
  socket.on('sync_all_game_events', (gid, ack) => {
    if (typeof ack === 'function') ack(games.get(gid) || []);
  });
  socket.on('game_event', (message, ack) => {
    const events = message && games.get(message.gid);
    if (!events || !message.event || !message.event.type) {
      if (typeof ack === 'function') ack(false);
      return;
    }
    const event = { type: message.event.type, params: message.event.params || {}, timestamp: Date.now() };
    events.push(event);
    io.to(message.gid).emit('game_event', event);
    if (typeof ack === 'function') ack(true);
  });
});

// The proxy: plain requests are forwarded, WebSocket upgrades and CONNECT are tunnelled.
const proxy = http.createServer((req, res) => {
  const target = new URL(req.url);
  const upstream = http.request({
    host: target.hostname, port: target.port || 80, method: req.method,
    path: target.pathname + target.search, headers: req.headers,
  }, (reply) => {
    res.writeHead(reply.statusCode, reply.headers);
    reply.pipe(res);
  });
  upstream.on('error', () => { res.writeHead(502); res.end(); });
  req.pipe(upstream);
});
function tunnel(client, host, port, head, firstBytes) {
  const upstream = net.connect(port, host, () => {
    if (firstBytes) upstream.write(firstBytes);
    if (head && head.length) upstream.write(head);
    upstream.pipe(client);
    client.pipe(upstream);
  });
  upstream.on('error', () => client.destroy());
  client.on('error', () => upstream.destroy());
  return upstream;
}
proxy.on('upgrade', (req, client, head) => {
  const target = new URL(req.url);
  let request = `${req.method} ${target.pathname}${target.search} HTTP/1.1\r\n`;
  for (let i = 0; i < req.rawHeaders.length; i += 2) request += `${req.rawHeaders[i]}: ${req.rawHeaders[i + 1]}\r\n`;
  tunnel(client, target.hostname, Number(target.port || 80), head, request + '\r\n');
});
proxy.on('connect', (req, client, head) => {
  const [host, port] = req.url.split(':');
  const upstream = tunnel(client, host, Number(port || 443), head, null);
  upstream.on('connect', () => client.write('HTTP/1.1 200 Connection Established\r\n\r\n'));
});

server.listen(PORT, () => console.log(`stand-in server on http://localhost:${PORT}`));
proxy.listen(PROXY_PORT, '127.0.0.1', () => console.log(`proxy on 127.0.0.1:${PROXY_PORT}`));
