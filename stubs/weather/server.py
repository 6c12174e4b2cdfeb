# Stand-in for the current-weather service (OpenWeatherMap's /data/2.5/weather), which can't be had here:
# answers GET <any path>?lat=..&lon=..&appid=.. on 127.0.0.1 with the weather of the nearest place in places.json.
# Usage: python3 stubs/weather/server.py [PORT]   (0 or none = any free port); prints the port it listens on.
import json
import math
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'places.json')) as f:
    PLACES = json.loads(''.join(line for line in f if not line.startswith('#')))


def distance(lat, lon, place):
    dlat, dlon = math.radians(place['lat'] - lat), math.radians(place['lon'] - lon)
    a = math.sin(dlat / 2) ** 2 + math.cos(math.radians(lat)) * math.cos(math.radians(place['lat'])) * math.sin(dlon / 2) ** 2
    return math.asin(math.sqrt(a))


def weather(p):
    now = int(time.time())
    return {'coord': {'lon': p['lon'], 'lat': p['lat']}, 'weather': [p['weather']], 'base': 'stations',
            'main': {'temp': p['temp'], 'feels_like': p['temp'], 'temp_min': p['temp'] - 1, 'temp_max': p['temp'] + 1,
                     'pressure': 1013, 'humidity': p['humidity']},
            'visibility': 10000, 'wind': {'speed': p['wind'], 'deg': 200}, 'clouds': {'all': p['clouds']},
            'dt': now, 'sys': {'type': 1, 'id': 1, 'message': 0, 'country': p['country'],
                               'sunrise': now - 21600, 'sunset': now + 21600},
            'id': p['id'], 'name': p['name'], 'cod': 200}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = parse_qs(urlparse(self.path).query)
        try:
            lat, lon = float(query['lat'][0]), float(query['lon'][0])
        except (KeyError, ValueError):
            return self.answer(400, {'cod': '400', 'message': 'wrong latitude or longitude'})
        self.answer(200, weather(min(PLACES, key=lambda p: distance(lat, lon, p))))

    def answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        pass


server = HTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()
